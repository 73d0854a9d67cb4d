package com.valtano;

import android.util.SparseArray;

public final class ThirdPartyManager {

    private static final SparseArray<IThirdParty> mThirdPartys = new SparseArray<IThirdParty>();

    public static void registerThirdParty(IThirdParty thirdParty) {
        // one of each kind: a recreated activity's third party takes the old one's place
        for (int i = 0; i < mThirdPartys.size(); i++) {
            if (mThirdPartys.valueAt(i).getClass() == thirdParty.getClass()) {
                mThirdPartys.setValueAt(i, thirdParty);
                return;
            }
        }
        mThirdPartys.put(mThirdPartys.size(), thirdParty);
    }

    public static SparseArray<IThirdParty> getAllThirdPartys() {
        return mThirdPartys;
    }
}
