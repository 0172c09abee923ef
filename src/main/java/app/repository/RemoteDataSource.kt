package app.repository

import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.ui.tab.ContainerRemoteDataSource
import io.reactivex.Flowable

/** What AccountRepository2 asks of the main screen's repository (ContainerDataSourceRepository). */
interface RemoteDataSource {
    /** The backend calls of the main screen. */
    fun getService(): ContainerRemoteDataSource

    fun downloadTrans(): Flowable<BaseResponse<CommonResp>>

    fun requestDownloadTrans(request: AudioFileResp): Flowable<BaseResponse<CommonResp>>
}
