/*
 * Wraps the reply to an account-list command. instance stores the raw text returned by toString
 * and parses it into a ParamMap; any parse error is printed and params stays null.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.message.ParamMap;

/**
 * 设备上账户列表（TCP 命令 6 的答复，k$v&amp;... 文本）
 */
public class DTAccountListResult {

    private String reply;
    private ParamMap params;

    public static DTAccountListResult instance(String reply) {
        DTAccountListResult r = new DTAccountListResult();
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
