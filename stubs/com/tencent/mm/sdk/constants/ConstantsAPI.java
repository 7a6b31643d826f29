package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK's constants (the SDK jar is served by no registry): the type code of a payment answer.
 */
public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
