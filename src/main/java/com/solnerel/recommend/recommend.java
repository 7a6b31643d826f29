package com.solnerel.recommend;

import com.solnerel.share.Page_Share;

// 推荐给好友: the same share as Page_Share
public class recommend extends Page_Share {
}
