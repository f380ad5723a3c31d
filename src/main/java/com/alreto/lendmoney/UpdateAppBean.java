package com.alreto.lendmoney;

import java.io.Serializable;

/**
 * 新版本信息 (UpdateCallback.hasNewApp)
 */
public class UpdateAppBean implements Serializable {
}
