package com.example.libthirdpart;

public final class R {
    public static final class layout {
        public static final int download_dialog=0x7f030000;
    }
    public static final class id {
        public static final int mProgressBar=0x7f0a0000;
        public static final int mTextView=0x7f0a0001;
    }
    public static final class xml {
        public static final int file_paths=0x7f050000;
    }
}
