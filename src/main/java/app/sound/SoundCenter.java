/*
 * Routes sound-pack work that arrives over the EventBus. Prefixed keys are requests: each one is
 * stored in pendingRequests, then dispatched by class name to copying bundled assets, unzipping
 * packs, or preparing and reposting a network download. Other keys are read as response class
 * names; a successful download response pulls its stored request back, checks the downloaded
 * file's hash against the config and queues an unzip. The asset copy and the hash check both end
 * by posting an unzip request to the prefixed key. Unzip results return on the main thread as
 * ICAFSoundUnzipResponse.
 */
package app.sound;

import static com.galvilio.skiphappy.utils.sound.SoundSDKManager.getSoundDefaultFolderPath;
import static com.galvilio.skiphappy.utils.sound.SoundSDKManager.getSoundRemoteDownloadFile;
import static com.galvilio.skiphappy.utils.sound.SoundSDKManager.getSoundRemoteFolderPath;
import static com.galvilio.skiphappy.utils.sound.SoundSDKManager.setSoundRemoteVersion;

import android.text.TextUtils;

import app.common.BackgroundTaskRunner;
import app.common.ZipUtils2;
import com.galvilio.norleRix.utils.LogUtil;
import app.manager2.SdkManager;
import event.EventBus;
import event.NotificationEvent;
import app.ui.util.CommonUtils;
import app.ui.util.FileUtils2;

import app.audio.AssetCopier;

import com.galvilio.skiphappy.base.center.ICAFResponse;
import com.galvilio.skiphappy.center.sound.entity.ICAFSoundConfigResult;
import com.galvilio.skiphappy.center.sound.request.ICAFNetSoundDownloadRequest;
import com.galvilio.skiphappy.center.sound.request.ICAFSoundInitAssetsRequest;
import com.galvilio.skiphappy.center.sound.request.ICAFSoundUnzipRequest;
import com.galvilio.skiphappy.center.sound.response.ICAFNetSoundDownloadResponse;
import com.galvilio.skiphappy.center.sound.response.ICAFSoundUnzipResponse;
import com.galvilio.skiphappy.utils.sound.ICAFSoundFileResp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 声音下载更新中心
 */
public class SoundCenter implements EventBus.Observer {
    /**
     * Simple class name, used as the prefix of the keys that handleResponse posts errors under.
     */
    public final String tag = getClass().getSimpleName();
    public static volatile SoundCenter instance;
    /**
     * Keyed by the full prefixed request key. It holds the latest data posted under that key,
     * because put overwrites, and is read back when the matching response arrives.
     */
    public final HashMap pendingRequests = new HashMap();

    /**
     * Double-checked locking: the volatile field lets the first, unsynchronized check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static SoundCenter getInstance() {
        if (instance == null) {
            synchronized (SoundCenter.class) {
                if (instance == null) {
                    instance = new SoundCenter();
                }
            }
        }
        return instance;
    }


    /**
     * 创建下载文件夹, 并删除旧的下载文件
     *
     * @return 是否成功
     */
    public final boolean ensureRemoteFolder() {
        File remoteFile = new File(getSoundRemoteFolderPath());
        if (!remoteFile.exists()) {
            boolean create = remoteFile.mkdirs();
            if (!create) {
                return false;
            }
        }

        // Any earlier download file is removed first. If deletion reports failure, this step fails
        // and the download request is not reposted.
        File download = new File(getSoundRemoteDownloadFile());
        boolean removeDownload = FileUtils2.deleteFile(download);
        if (!removeDownload) {
            return false;
        }


        return true;
    }


    /**
     * 拷贝资产文件
     */
    public final void copyAssets() {
        AssetCopier.AssetCopyCallback callback = new AssetCopier.AssetCopyCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("VOICE", "ICAFSoundCenter", "sound copy assets success");
                List<String> soundFileList = new ArrayList<>();
                File soundFile = new File(getSoundDefaultFolderPath());
                if (soundFile.exists() && soundFile.isDirectory()) {
                    String[] strList = soundFile.list();
                    if (strList != null && strList.length > 0) {
                        // Keeps any file whose absolute path contains ".zip" anywhere, not only
                        // names that end in it; the strList check skips an empty folder.
                        for (File file : soundFile.listFiles()) {
                            if (file.getAbsolutePath().contains(".zip")) {
                                soundFileList.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
                ICAFSoundFileResp resp = new ICAFSoundFileResp(0, soundFileList, getSoundDefaultFolderPath());
                // Posted under the prefixed request key. If ICAFSoundUnzipRequest was registered,
                // this loops back into onReceiveNotification2 and unzipFiles.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFSoundUnzipRequest.class.getName(), new ICAFSoundUnzipRequest(resp));
            }

            @Override
            public void onError(String errorMessage) {
                LogUtil.e("VOICE", "ICAFSoundCenter", "sound copy assets fail" + errorMessage);
            }
        };
        AssetCopier copier = AssetCopier.getInstance(SdkManager.getContext());
        // The callback is set before the copy starts, so the async copier has it when it finishes.
        copier.setCallback(callback);
        copier.copyAssetsAsync("skip_happy/sound",
                getSoundDefaultFolderPath());
    }

    /**
     * 使用从网络返回的配置
     *
     * @param config
     */
    public final void applyRemoteConfig(ICAFSoundConfigResult config) {
        if (config == null) {
            return;
        }
        // Hash of the downloaded file, compared with the config's file_md5. On a mismatch or an
        // empty file_md5 nothing happens, and the remote version stays as it was.
        String md5 = CommonUtils.computeFileHash(new File(getSoundRemoteDownloadFile()), 16);
        if (!TextUtils.isEmpty(config.getFile_md5()) && config.getFile_md5().equals(md5)) {
            // The version is stored before unzipping starts, so it changes even if the unzip later
            // fails.
            setSoundRemoteVersion(config.getAudio_ver());
            List<String> soundFileList = new ArrayList<>();
            soundFileList.add(getSoundRemoteDownloadFile());
            ICAFSoundFileResp resp = new ICAFSoundFileResp(0, soundFileList, getSoundRemoteFolderPath());
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFSoundUnzipRequest.class.getName(), new ICAFSoundUnzipRequest(resp));
        }
    }


    /**
     * 注册拦截通知消息
     *
     * @param requestList     拦截指令请求
     * @param notificationISs 拦截指令响应
     */
    public void registerListeners(List<String> requestList, List<String> notificationISs) {
        // Request keys are registered with the prefix and response keys without it. onReceiveNotification2
        // uses this difference to tell the two apart.
        for (String key : requestList) {
            EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + key, this);
        }

        for (String key : notificationISs) {
            EventBus.getInstance().register(key, this);
        }
    }

    /**
     * 逻辑, 处理下载文件的响应
     * @param requestName 通知的key
     * @param aClass 对应响应类
     * @param event 响应体
     */
    public final void handleResponse(String requestName, Class aClass, NotificationEvent event) {
        // Errors are reposted under tag + "_" + the response key, with the original data and
        // error.
        if (event.error != null) {
            EventBus.getInstance().postError(tag+"_"+requestName, event.data, event.error);
        } else {
            // onReceiveNotification2 calls this only after checking that data is an ICAFResponse, so this cast
            // holds.
            boolean isSuccess = ((ICAFResponse) event.data).isSuccess();
            if (isSuccess && aClass == ICAFNetSoundDownloadResponse.class) {
                // Reads the request that onReceiveNotification2 stored under the prefixed key; if
                // no download request passed through there first, the config is never applied.
                String requestKey = "ICAFApiConfigRequestPrefix_" + ICAFNetSoundDownloadRequest.class.getName();
                Object req = pendingRequests.get(requestKey);
                if (req != null && req instanceof ICAFNetSoundDownloadRequest) {
                    ICAFNetSoundDownloadRequest request = (ICAFNetSoundDownloadRequest) req;
                    ICAFSoundConfigResult configResult = request.getSoundConfigResult();
                    applyRemoteConfig(configResult);
                }
            }
        }
    }

    /**
     * 解zip压缩
     * @param sourcePath zip文件路径
     * @param outputPath 解压目的目录
     */
    public final boolean unzipSound(String sourcePath, String outputPath) {
        try {
            List<File> fileList = ZipUtils2.unzip(sourcePath, outputPath);
            // True only when at least one file was extracted; an empty result and an IOException
            // both give false.
            if (fileList != null && fileList.size() > 0) {
                LogUtil.e("VOICE", "ICAFSoundCenter", "unZipSound() Success file list size:" + fileList.size());
                return true;
            } else {
                LogUtil.e("VOICE", "ICAFSoundCenter", "unZipSound() Success file is Empty");
                return false;
            }
        } catch (IOException e) {
            LogUtil.e("VOICE", "ICAFSoundCenter", "unZipSound() Fail IOException:" + e.getMessage());
            return false;
        }
    }

    /**
     *  异步解压声音zip资源文件
     * @param resp 先储存 1. 下载资源文件路径 2. 解压目的地址 3.解压成功状态码
     */
    public final void unzipFiles(ICAFSoundFileResp resp) {
        if (resp == null) return;
        // Unzipping runs on the worker thread; only the result post goes back to the main thread.
        BackgroundTaskRunner.getInstance().postToWork(new BackgroundTaskRunner.Task() {
            @Override
            public void run() {
                List<String> listSource = resp.getListSource();
                String outPutPath = resp.getOutputFilePath();
                List<Boolean> resultList = new ArrayList<>();
                for (String sourcePath : listSource) {
                    //NOTE 清空zip之前的文件夹
                    FileUtils2.deleteDirectory(new File(sourcePath.substring(0, sourcePath.length() - 4)).getAbsolutePath());
                    boolean isSuccess = unzipSound(sourcePath, outPutPath);
                    resultList.add(isSuccess);
                }

                // NOTE zip 多个文件, 有一个失败则是失败
                resp.setCode(0);
                for (boolean result : resultList) {
                    if (!result) {
                        resp.setCode(-1);
                        break;
                    }
                }

                // NOTE  结果post回主线程
                BackgroundTaskRunner.getInstance().postToMain(new BackgroundTaskRunner.Task() {
                    @Override
                    public void run() {
                        // Posted under the bare class name, so it takes the response path, not the
                        // prefixed request path.
                        EventBus.getInstance().post(ICAFSoundUnzipResponse.class.getName(), new ICAFSoundUnzipResponse(resp));
                    }
                });
            }
        });
    }


    @Override
    public void onReceiveNotification2(String key, NotificationEvent param) {
        if (key.startsWith("ICAFApiConfigRequestPrefix_")) {
            String requestKey = key.replace("ICAFApiConfigRequestPrefix_", "");
            // Stored before dispatch so that a later response can find the request it answers.
            pendingRequests.put(key, param.data);
            if (ICAFSoundUnzipRequest.class.getName().equals(requestKey)) {
                ICAFSoundUnzipRequest request = (ICAFSoundUnzipRequest) param.data;
                ICAFSoundFileResp resp = request.getSoundFileResp();
                unzipFiles(resp);
            }
            if (ICAFSoundInitAssetsRequest.class.getName().equals(requestKey)) {
                copyAssets();
            }
            if (ICAFNetSoundDownloadRequest.class.getName().equals(requestKey)) {
                Object req = param.data;
                if (req != null && req instanceof ICAFNetSoundDownloadRequest) {
                    ICAFNetSoundDownloadRequest request = (ICAFNetSoundDownloadRequest) req;
                    String dir = getSoundRemoteDownloadFile();
                    // The save path is set on the request object itself before it is reposted.
                    request.savePathLocal = dir;
                    boolean ret = ensureRemoteFolder();
                    if (ret) {
                        // Reposted under the unprefixed class name, so it leaves the request path
                        // for whoever listens on that key; nothing is posted if the folder could
                        // not be prepared.
                        EventBus.getInstance().post(requestKey, request);
                    }
                }
            }
        } else {
            // Unprefixed keys are treated as class names. Only a loadable class with ICAFResponse
            // data reaches handleResponse; anything else is dropped.
            Class aClass = ZipUtils2.loadClass(key);
            if (aClass != null && param.data instanceof ICAFResponse) {
                handleResponse(key, aClass, param);
            }
        }
    }

}
