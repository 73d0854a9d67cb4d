package com.base;

public class SendUserStep{


    public static native void sendStep(String s);

}
