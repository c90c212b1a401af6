/*
 * Mutable holder for one upload's statistics, serialized field by field by StatisticUploadJson.
 */
package sdk.statistic;

public class StatisticUploadBean {

    public long fileSize;//文件大小
    public int chunkSize;//分片大小
    public int mode;//是否分片:single，multi
    public long startTime;
    public long endTime;
    public int result;
    public String domain;//域名
    public String tokenApp;//token请求后台
    public long tokenTime;//获取token耗时
    public int progress;//上传进度
    public String errorCode;//错误码

    public StatisticUploadBean() {
    }
}
