/*
 * Holds one call room's type, name, token and local audio state as public mutable fields that
 * callers read and write directly.
 */
package app.avchat;

/**
 * 会议房间信息类
 * */
public class CallConfig {

    /**
     * Starts a fresh room as not joined, unmuted and with level zero.
     */
    public CallConfig(int type, String name, String token){
        this.type = type;
        this.name = name;
        this.token = token;
        this.state = 0;
        this.muted = false;
        this.level = 0;
    }

    /**
     * Fixes type at 2 and leaves token null, with state, muted and level at the Java defaults of
     * 0, false and 0.
     */
    public CallConfig(String name){
        this.type = 2;
        this.name = name;
    }

    /**
    * 通话类型
    * */
    public int type;
    /**
    * 房间名称
    * */
    public String name;
    /**
    * 房间token
    * */
    public String token;
    /**
    * 状态值
    * 无效状态0：未入会、1：入会中、2：视频入会成功、3：音频入会成功
    * 入会失败后也是未入会
    * */
    public int state;
    /**
    * 静音状态，true为静音
    * */
    public boolean muted;
    /**
    * 音量大小
    * */
    public int level;

    /**
     * 无效状态0：未入会、1：入会中、2：视频入会成功、3：音频入会成功
     * 入会失败后也是未入会状态
     * */
    public interface CallStatus{
        int KIND_0 = 0;
        int KIND_1 = 1;
        int KIND_2 = 2;
        int KIND_3 = 3;

    }

    /**
    * 当前入会ID或错误回调码
    * */
    public interface CallCode{
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

}
