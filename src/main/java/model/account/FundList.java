package model.account;

import java.util.List;

public class FundList {
	public  List<FundItem> fund ;
	
	/**
	 * One transaction entry; money, times and even the *_int codes are held as strings.
	 */
	public static class FundItem{
	public String id;// 编号
	public String type;// 文本类型
	public String type_int;// 整数类型
	public String deal_money;// 交易金额
	public String orderid;// 交易单号
	public String create_time;// 交易时间
	public String status;// 交易状态文本
	public String status_int;// 交易状态码
	public String url;// 跳转地址
	public String remark;// 交易附加信息
	public String available;
}
	

}
