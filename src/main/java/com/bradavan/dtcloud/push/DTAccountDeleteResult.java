/*
 * Wraps the reply to a delete-account command. instance keeps the raw text, which toString
 * returns, and parses it into a ParamMap; a parse failure is printed and leaves params null.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.message.ParamMap;

/**
 * 删除设备上账户（TCP 命令 7 的答复，k$v&amp;... 文本）
 */
public class DTAccountDeleteResult {

    private String reply;
    private ParamMap params;

    public static DTAccountDeleteResult instance(String reply) {
        DTAccountDeleteResult r = new DTAccountDeleteResult();
        r.reply = reply;
        try {
            r.params = ParamMap.parse(reply);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public String toString() {
        return reply;
    }
}
