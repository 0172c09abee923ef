/*
 * Deletes skip records on the server and then locally, and reads skip records from the local
 * store. skipDel builds a JSON body whose "datas" array holds one map per record. Only when the
 * remote stream completes does it remove each record through the local source. queryAllSkipData
 * simply passes through to the local source.
 */
package com.galvilio.norleRix.ui.tab.chart

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

import java.util.HashMap

class ChartDataSourceRepository(remoteDataSource: ChartRemoteDataSource, localDataSource: ChartLocalDataSource) :
    BaseRepositoryBoth<ChartRemoteDataSource, ChartLocalDataSource>(remoteDataSource, localDataSource){


    fun skipDel(list:List<RoomSkip>): Flowable<BaseResponse<CommonResp>> {
        val li = mutableListOf<Map<String, Any>>()
        list.map { skip ->
            mutableMapOf<String ,Any>().apply {
                // Every entry carries suid 0, whatever the record holds; only data_id varies.
                put("suid", 0)
                put("data_id",skip.data_id)
            }
        }.forEach {
            li.add(it)
        }
        val js = HashMap<String,Any>(16).apply {
            put("datas",li)
        }
        // Local rows are removed in doOnComplete, so if the request errors, nothing is deleted
        // locally.
        return remoteDataSource.skipDel(js.toJson()).doOnComplete {
            list.forEach{
                localDataSource.skipDel(it)
            }
        }
    }

    fun queryAllSkipData() : Flowable<List<RoomSkip>>{
        LogUtil.log("ss","图表去查询")
        return localDataSource.queryAllSkipData()
    }
}
