package com.alreto.lendmoney;

public interface UpdateCallback {
    void onBefore();

    void onAfter();

    void noNewApp();

    void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);
}
