/*
 * Delegates to CryptoHelper.encode, building a new helper on every call.
 */
package com.solnerel.pay;

import com.solnerel.bbs.CryptoHelper;

// The server's request encoding, the same as the bbs headers
public class RequestEncoder {
    public String encode(String text) {
        return new CryptoHelper().encode(text);
    }
}
