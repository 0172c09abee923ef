package app.common;

/**
 * 缓存key
 */
public class CacheKeys {
    /**上次播放模式*/
    public static String cacheLastPlayModeKey = "CacheLastPlayMode";
    /**存储娃娃编号*/
    public static String cacheMacDollNumberKey = "CACHE_MAC_DOLL_NUMBER";
    /**音频本地版本号*/
    public static String soundLocalVersionKey = "SOUND_LOCAL_VERSION";
    /**音频远程版本号*/
    public static String soundRemoteVersionKey = "SOUND_REMOTE_VERSION";
    /**资源模糊版本号*/
    public static String resBlurVersionKey = "RES_BLUR_VERSION";
    /**机器人缓存文件名*/
    public static String robotCacheFileNameKey = "ROBOT_CACHE_FILE_NAME";
}
