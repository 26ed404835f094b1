/*
 * Holds one bank card row for a list, with its id, bank, branch, account number and holder name.
 */
package com.briveto.yonggongbao.entity;

public class YHKListEntity extends BaseListResult<YHKListEntity> {
    public String id;
    public String bank_name;
    public String open_bank;
    public String account_num;
    public String account_name;
}
