/*
 * Holds one bank card: bank, branch, account number and holder name.
 */
package com.briveto.yonggongbao.entity;

public class YHKEntity extends BaseSingleResult<YHKEntity> {
    public String bank_name;
    public String open_bank;
    public String account_num;
    public String account_name;

}
