/*
 * Exposes one integer err code; as a primitive, it reads 0 whenever nothing assigned it, and 0 is
 * outside the listed codes.
 */
package com.pelbenix.izijia.dfyli.drive.bean.crash;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

/**
 * 提现申请（cash_order.php）的返回：err 1 金额为 0，2 支付密码错误，3 金额大于余额
 */
public class CrashGetBean extends BaseBean {

    private int err;

    public int getErr() {
        return err;
    }
}
