/*
 * Network side of skip mode: it wraps ServiceManager calls in Flowables that subscribe on the io
 * scheduler, with request bodies built from JSON strings. uploadMetals can bypass the network and
 * echo its input. downloadCourseFile runs save, digest check, unzip and version bookkeeping inside
 * one map, using the private writeToFile helper to stream the body to disk. Only the two injected
 * collaborators are kept between calls.
 */
package com.galvilio.norleRix.ui.mode.free

import okhttp3.ResponseBody
import app.network2.ServiceManager
import app.api.SchedulerProvider
import app.base.RemoteDataSource

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.FixedTrainingReq
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadMetalsReqModel
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.course.CourseFileInfo
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper

import io.reactivex.Flowable

import java.io.File
import java.io.FileOutputStream

class SkipModeDataRepository(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * With isNet false no request is made and the list comes straight back as a BaseResponse with
     * code "0". With isNet true, isAdd chooses uploadMedals over updateMedals, and both send the
     * same JSON body.
     */
    fun uploadMetals(isNet:Boolean,isAdd:Boolean,list:List<RoomMetal>):Flowable<BaseResponse<List<RoomMetal>>>{

        val metalModel = UploadMetalsReqModel(list)
        val jsonString = JsonUtil.toJson3(metalModel)
        if(isNet) {
            val flowable: Flowable<BaseResponse<List<RoomMetal>>>
            if (isAdd) {
                flowable = serviceManager.metalService.uploadMedals(InputValidator.createJsonRequestBody(jsonString)).subscribeOn(schedulers.io())
            } else {
                flowable = serviceManager.metalService.updateMedals(InputValidator.createJsonRequestBody(jsonString)).subscribeOn(schedulers.io())
            }
            return flowable
        }else{
            return Flowable.just(BaseResponse(list,"0",""))
        }

    }


    // Saves the download, checks its MD5, unzips it, then stores the version and deletes the archive
    fun downloadCourseFile(courseFileInfo:CourseFileInfo):Flowable<BaseResponse<CourseFileInfo>>{
        LogHelper.logInfo("SkipModeRepository","downloadCourseFile() url:" + courseFileInfo.file_path)
        // Each step runs only while error is still false, so a digest mismatch skips unzipping and
        // leaves both the archive and the stored version untouched. An exception thrown inside map
        // reaches subscribers as onError, not as a "-1" response.
        return serviceManager.userService.downloadCourseFile(courseFileInfo.file_path).
                map {
                    var error = false
                    if(!error) {
                        error = !writeToFile(courseFileInfo.strFileLocalPath, it)
                    }
                    if(!error){
                        val strMd5 = InputValidator.computeFileMd5(File(courseFileInfo.strFileLocalPath), 16)
                        // An empty digest counts as a failure, just like a mismatch with file_md5.
                        if(strMd5.isEmpty() || strMd5 != courseFileInfo.file_md5){
                            error = true
                        }
                    }
                    if(!error) {
                        val files = ZipUtils.unzipFile(courseFileInfo.strFileLocalPath,
                                courseFileInfo.strFileLocalUnPath)
                        if(files.size <= 0){
                            error = true
                        }
                    }

                    if(!error){
                        // Only the archive at strFileLocalPath is deleted; the unpacked files
                        // under strFileLocalUnPath stay.
                        SpHelper.putInt(courseFileInfo.strVersionKey,courseFileInfo.version)
                        FileUtils.delete(courseFileInfo.strFileLocalPath)
                    }


                    return@map BaseResponse(
                            courseFileInfo,
                            if(error) "-1" else "0","msg")

                } .subscribeOn(schedulers.io())


    }

    fun getSkipTrains():Flowable<BaseResponse<SkipGetSkipTrainsResp>>{
        // The request is always built from the same FixedTrainingReq value, so every call sends
        // identical JSON.
        val req = FixedTrainingReq(4)

        val json = JsonUtil.toJson3(req)
        return serviceManager.userService.getSkipTrains(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())
    }

    /**
     * The caller supplies JSON that is already serialized; here it is only passed to
     * createJsonRequestBody.
     */
    fun uploadSkipData(json:String):Flowable<BaseResponse<UploadResp>>{
        return serviceManager.userService.uploadSkipData(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())

    }

    // Copies the response body into a fresh file at path; false if reading or writing fails
    private fun  writeToFile(path:String,response: ResponseBody):Boolean{
        var file = File(path)
        if (file.exists()) {
            file.delete()
        }
        // File creation and stream opening sit outside the try, so a failure there throws to the
        // caller, inside downloadCourseFile's map, instead of returning false.
        file.createNewFile()
        val inputStream = response.byteStream()
        val outputStream = FileOutputStream(file)

        try {
            val buffer = ByteArray(1024)

            var bytesRead = -1
            response.contentLength()
            // The lambda stores each read count in bytesRead and yields it, so the loop ends at
            // -1, end of stream. A 2500-byte body might be written as 1024, 1024 and 452 bytes.
            while({bytesRead = inputStream.read(buffer); bytesRead}() != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.flush()
            return true
        } catch (e: Exception) {
            LogHelper.logInfo("SkipModeDataSourceRepository","writeFileToSDCard() $e")
        } finally {
            // Both streams are closed on success and on a caught exception alike.
            inputStream.close()
            outputStream.close()
        }
        return false

    }
}
