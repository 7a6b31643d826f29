package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (the SDK jar is served by no registry).
 */
public abstract class BaseReq {
}
