package app.sdk;

/**
 * SDK 初始化完成监听接口
 */
public interface InitFinishListener {
    /**
     * SDK 初始化完成回调
     * @param isSuccess 是否初始化成功
     */
    void onInitFinish(boolean isSuccess);
}
