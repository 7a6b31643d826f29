package com.tencent.mm.sdk.modelbase;

import com.tencent.mm.sdk.constants.ConstantsAPI;

/**
 * Stand-in for the WeChat SDK's answer base class (the SDK jar is served by no registry). The stand-in only
 * answers payments: errCode 0 paid, -2 cancelled.
 */
public class BaseResp {
	public int errCode;

	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
