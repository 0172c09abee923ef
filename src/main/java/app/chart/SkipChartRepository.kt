/*
 * Serves the chart's data: it reads all skip records from the local source, and deletes records by
 * asking the remote source first and then removing them locally.
 */
package app.chart

import app.base.RepositoryBase
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Flowable

class SkipChartRepository(
    remoteDataSource: SkipRemoteRepository,
    localDataSource: SkipLocalRepository
):RepositoryBase(remoteDataSource,localDataSource) {


    /**
     * 查询图表数据
     */
    fun queryChartData(): Flowable<List<RoomSkip>> {
        LogHelper.logInfo("ss","图表去查询")
        return  (localDataSource as SkipLocalRepository).queryAllSkipData()
    }

    /**
     * 删除跳绳数据
     *
     * @param list 跳绳数据
     * @return 服务器返回结果
     */
    fun deleteSkips(list: List<RoomSkip>): Flowable<BaseResponse<CommonResp>> {
        // Each record becomes a map with suid fixed at 0 and its data_id, and the list goes under
        // "datas" in the JSON body; an empty list still sends a request.
        val skipsList = ArrayList<Map<String, Any?>>()

        for(i in list){
            val skipUp = HashMap<String, Any?>()
            skipUp["suid"] = 0
            skipUp["data_id"] = i.data_id
            skipsList.add(skipUp)
        }
        val uploadMap = HashMap<String, Any>(16)
        uploadMap["datas"] = skipsList
        val uploadContent = JsonModel.toJson3(uploadMap)

        // Local rows are removed only once the remote call completes, so a failed remote delete
        // leaves them in place.
        return (remoteDataSource as SkipRemoteRepository).skipDel(uploadContent).doOnComplete{
            // 本地删除跳绳数据
            for (i in list) {
                (localDataSource as SkipLocalRepository).skipDel(i)
            }
        }
    }
}
