package app.di3

import app.base.RepositoryBase
import com.galvilio.norleRix.di.fitbitCommonApi
import com.galvilio.norleRix.entity.FibitBindReqModel
import io.reactivex.Flowable
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class FitbitRepository(
    remoteDataSource: FitbitRemoteDataSource,
    localDataSource: FitbitLocalDataSource
) : RepositoryBase(remoteDataSource, localDataSource) {

    fun fitbitBind(json: String): Flowable<*> {
        // The binding is saved locally only once the backend accepts it (code "0"), and a failed
        // insert becomes a stream error.
        return (remoteDataSource as FitbitRemoteDataSource).bindFitbit(FibitBindReqModel(json))
            .map {
                if (it.code == "0") (localDataSource as FitbitLocalDataSource).saveBinding(json)
                it
            }
    }

    fun revoke(): Flowable<*> {
        // Registers the domain key before the request is built, so RetrofitUrlManager sends it to
        // fitbitCommonApi.
        RetrofitUrlManager.getInstance().putDomain("fitTokenRevoke", fitbitCommonApi)
        return (remoteDataSource as FitbitRemoteDataSource).revokeToken()
    }

    fun unbind(): Flowable<*> {
        // Once the backend has dropped the binding, the local copy is switched off too, so the
        // settings sync does not bring it back.
        return (remoteDataSource as FitbitRemoteDataSource).unbind()
            .map {
                if (it.code == "0") (localDataSource as FitbitLocalDataSource).saveBinding("", 0)
                it
            }
    }
}
