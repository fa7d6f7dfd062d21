/*
 * Turns numeric result codes from a recharge flow into user-facing message text. getMsg takes one
 * of the RESULT_STATUS codes and gives fixed texts for money and interface errors. For the
 * catch-all server error it expects the raw numeric code from the remote recharge interface in
 * resultMsg and passes it to getChinaMobileRawErrorMsg for a finer text. No state is kept between
 * calls, and any code or raw code without a case falls back to a generic unknown-error text.
 */
package com.dorrerel.padasf.util;

public class MsgRechargeUtils {

    /**
     * Interface fields are implicitly public static final int constants, so getMsg can use them
     * directly as switch case labels. 0 marks success and the negative values mark the failure
     * kinds.
     */
    public interface RESULT_STATUS {

        int SUCCESS = 0;

        int ERROR_MONEY = -1;

        int ERROR_SERVER_INTERFACE = -2;

        int ERROR_SERVER_OTHER = -3;
    }

    /**
     * resultCode is expected to be one of the RESULT_STATUS values. resultMsg is read only for
     * ERROR_SERVER_OTHER and is otherwise ignored. Any other value, SUCCESS included, has no case
     * and returns the default text set on the next line.
     */
    public static String getMsg(int resultCode, String resultMsg) {
        String resultStr = "未知错误";
        switch (resultCode) {
            case RESULT_STATUS.ERROR_MONEY:
                resultStr = "金额错误";
                break;
            case RESULT_STATUS.ERROR_SERVER_INTERFACE:
                resultStr = "移动接口错误";
                break;
            case RESULT_STATUS.ERROR_SERVER_OTHER:
                int rawErrorCode= 0;
                try {
                    // resultMsg must be a decimal integer string: "509", for example, yields the
                    // recharge-too-fast text. Null, blank or non-numeric text such as "abc" throws
                    // NumberFormatException, so the lookup is skipped and the default from above
                    // is kept.
                    rawErrorCode = Integer.parseInt(resultMsg);
                    resultStr = getChinaMobileRawErrorMsg(rawErrorCode);
                } catch (NumberFormatException e) {
                    // The parse failure is printed and not rethrown, so callers always get a
                    // string back.
                    e.printStackTrace();
                }
                break;
        }

        return resultStr;
    }

    /**
     * 把移动充值接口返回的原始错误码转换成提示文字.
     */
    private static String getChinaMobileRawErrorMsg (int resultCode){
        // This default is wordier than the one in getMsg and asks the user to contact an
        // administrator. It is returned for any raw code without a case, such as 404 or 200030.
        String resultStr = "未知错误，请联系管理员";
        switch (resultCode) {
            // The codes up to 509 cover UID, key, request-rate and verification failures on the
            // interface call itself.
            case 102:
                resultStr = "UID非法";
                break;
            case 303:
                resultStr = "API_KEY错误";
                break;
            case 401:
                resultStr = "系统内部错误";
                break;
            case 402:
                resultStr = "接口请求单位时间达到上限";
                break;
            case 403:
                resultStr = "错误请求";
                break;
            case 500:
                resultStr = "应用校验出错";
                break;
            case 501:
                resultStr = "应用IP校验出错";
                break;
            case 502:
                resultStr = "禁止的方法调用";
                break;
            case 503:
                resultStr = "检验字串verifystring校验错误";
                break;
            case 504:
                resultStr = "传递的参数错误";
                break;
            case 505:
                resultStr = "非法访问或调用";
                break;
            case 506:
                resultStr = "时间戳超时";
                break;
            case 507:
                resultStr = "接口调用过于频繁";
                break;
            case 508:
                resultStr = "此账号禁止充值";
                break;
            case 509:
                resultStr = "充值请求过快";
                break;
            // 8005 to 8007 are the per-recharge, daily and monthly amount limits, in that order.
            case 8005:
                resultStr = "每次充值金额上限";
                break;
            case 8006:
                resultStr = "每日充值金额上限";
                break;
            case 8007:
                resultStr = "每月充值金额上限";
                break;
            // 200000 maps to a success text even though it is reached only through the
            // ERROR_SERVER_OTHER path of getMsg.
            case 200000:
                resultStr = "成功";
                break;
            // The 2000xx codes mostly report a named request parameter as invalid. Several texts
            // repeat across codes: 200012 and 200039 both name contentCode, and 200001 reuses the
            // text of 401.
            case 200001:
                resultStr = "系统内部错误";
                break;
            case 200002:
                resultStr = "接入鉴权失败";
                break;
            case 200004:
                resultStr = "channelid参数不合法";
                break;
            case 200005:
                resultStr = "language参数不合法";
                break;
            case 200006:
                resultStr = "userid参数不合法";
                break;
            case 200007:
                resultStr = "countryCode参数不合法";
                break;
            case 200008:
                resultStr = "ua参数不合法";
                break;
            case 200009:
                resultStr = "pageSize参数不合法";
                break;
            case 200010:
                resultStr = "pageNum参数不合法";
                break;
            case 200011:
                resultStr = "categoryId参数不合法";
                break;
            case 200012:
                resultStr = "contentCode参数不合法";
                break;
            case 200013:
                resultStr = "contentType参数不合法";
                break;
            case 200014:
                resultStr = "productId参数不合法";
                break;
            case 200015:
                resultStr = "targetUserIds参数格式不合法";
                break;
            case 200016:
                resultStr = "推荐或者赠送的接收方号码超出最大限制";
                break;
            case 200017:
                resultStr = "推荐或者赠送的留言超出最大长度";
                break;
            case 200018:
                resultStr = "deposits参数不合法";
                break;
            case 200019:
                resultStr = "keyword参数不合法";
                break;
            case 200020:
                resultStr = "gender参数不合法";
                break;
            case 200021:
                resultStr = "nickname参数不合法";
                break;
            case 200022:
                resultStr = "Comment的msg不能为空";
                break;
            case 200023:
                resultStr = "部分处理成功";
                break;
            case 200024:
                resultStr = "全部处理失败";
                break;
            case 200025:
                resultStr = "日期参数不合法";
                break;
            case 200026:
                resultStr = "分页参数不合法";
                break;
            case 200027:
                resultStr = "支付类型参数不合法";
                break;
            case 200028:
                resultStr = "saleChannelId参数不合法";
                break;
            case 200029:
                resultStr = "无法匹配到支持该终端的文件";
                break;
            case 200031:
                resultStr = "isTry参数不合法";
                break;
            case 200032:
                resultStr = "useType参数不合法";
                break;
            case 200033:
                resultStr = "authType参数不合法";
                break;
            case 200034:
                resultStr = "密码不正确";
                break;
            case 200035:
                resultStr = "deviceID参数不合法";
                break;
            case 200036:
                resultStr = "timestamp参数不合法";
                break;
            case 200037:
                resultStr = "分配的deviceIID不允许通过该接入方式（accessChannelID）进行访问";
                break;
            case 200038:
                resultStr = "userIDType参数不合法";
                break;
            case 200039:
                resultStr = "contentCode参数不合法";
                break;
            case 200040:
                resultStr = "spID参数不合法";
                break;
            case 200041:
                resultStr = "packageId参数不合法";
                break;
            case 200042:
                resultStr = "parentType参数不合法";
                break;
            case 200043:
                resultStr = "consumeObjectID参数不合法";
                break;
            case 200046:
                resultStr = "serviceId参数不合法";
                break;
            case 200047:
                resultStr = "Instance参数不合法";
                break;
            // Both raw codes share one assignment by falling through, and both report a wrong
            // verification code.
            case 200065:
            case 200068:
                resultStr = "验证码错误";
                break;
            // The 201xxx codes report missing catalogs, content, products or users, and ordering
            // and billing failures. From 201201 on they report user account states such as
            // stopped, in arrears or cancelled.
            case 201000:
                resultStr = "目录不存在";
                break;
            case 201001:
                resultStr = "内容不存在";
                break;
            case 201002:
                resultStr = "产品不存在";
                break;
            case 201003:
                resultStr = "对方用户不存在或状态不正常";
                break;
            case 201004:
                resultStr = "用户不存在";
                break;
            case 201005:
                resultStr = "产品已订购，不能重复订购";
                break;
            case 201006:
                resultStr = "用户余额不足";
                break;
            case 201007:
                resultStr = "产品还未订购，不能退订";
                break;
            case 201008:
                resultStr = "WAP PUSH失败";
                break;
            case 201009:
                resultStr = "当前产品没有基本资费信息";
                break;
            case 201010:
                resultStr = "当前用户的终端不支持DRM下载";
                break;
            case 201011:
                resultStr = "没有可以进行下载的文件";
                break;
            case 201014:
                resultStr = "已经达到用户的赠送次数上限(用户行为限制)";
                break;
            case 201015:
                resultStr = "计费失败";
                break;
            case 201022:
                resultStr = "接入鉴权失败,参数错误";
                break;
            case 201025:
                resultStr = "Tcs无响应或异常";
                break;
            case 201201:
                resultStr = "用户鉴权失败";
                break;
            case 201202:
                resultStr = "用户停机";
                break;
            case 201203:
                resultStr = "用户欠费";
                break;
            case 201204:
                resultStr = "用户暂停";
                break;
            case 201205:
                resultStr = "用户状态不正常";
                break;
            case 201206:
                resultStr = "用户已经注销";
                break;
            // 90000002 is the only code outside those families and reports a server response
            // timeout.
            case 90000002:
                resultStr = "服务器响应超时";
                break;
        }
        // Each matched case breaks out of the switch, so exactly one text is chosen per call.
        return resultStr;
    }

}
