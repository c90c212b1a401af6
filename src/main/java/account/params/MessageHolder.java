package account.params;

/**
 * Java Bean，接收一个消息字符串
 */
public class MessageHolder {

    // 传入的字符串不存储
    public MessageHolder(String message) {

    }
}
