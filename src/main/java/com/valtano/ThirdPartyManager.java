package com.valtano;

import android.util.SparseArray;

public final class ThirdPartyManager {

    private static final SparseArray<IThirdParty> mThirdPartys = new SparseArray<IThirdParty>();

    public static void registerThirdParty(IThirdParty thirdParty) {
        mThirdPartys.put(mThirdPartys.size(), thirdParty);
    }

    public static SparseArray<IThirdParty> getAllThirdPartys() {
        return mThirdPartys;
    }
}
