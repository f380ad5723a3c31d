/*
 * Sets RT.application before UpdateInfo.loadUpdate() runs, so code run from that point on can
 * reach the Application through RT.
 */
package com.alreto.lendmoney;

import android.app.Application;

import com.alreto.lendmoney.bean.UpdateInfo;
import com.alreto.lendmoney.runtime.RT;

public class LendMoneyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RT.application = this;
        UpdateInfo.loadUpdate();
    }
}
