package com.zenvevel.ripple.component

import android.app.Application
import android.content.Context
import com.zenvevel.ripple.data.UrlFactory
import com.zenvevel.ripple.utils.LoadAllAreaAdUtil
import com.zenvevel.ripple.utils.WallpaperDetailAdmobMangerUtil
import com.danikula.videocache.HttpProxyCacheServer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MyAPP : Application() {

    override fun onCreate() {
        super.onCreate()
        // Kept so the companion helpers can reach a context without one being passed in.
        appContext = applicationContext
    }

    companion object {
        /**
         * The application context, set in onCreate.
         */
        private var appContext: Context? = null

        var wallpaperDetailAdmobMangerUtil: WallpaperDetailAdmobMangerUtil? = null

        private var proxy: HttpProxyCacheServer? = null

        private var retrofit: Retrofit? = null
        private var retrofitBaseUrl: String? = null

        /**
         * One Retrofit per base address: it is built again only when UrlFactory.BASE_URL has
         * changed since the last call. Scalars comes before Gson so that String results stay raw.
         * Retrofit wants the base to end with "/"; IPServer's paths all start with "/", so they
         * resolve against the host either way.
         */
        fun initRetrofitInstance(): Retrofit {
            // BASE_URL is compared by value, so a base switched at run time gets a fresh Retrofit
            // on the next call. Services built earlier keep the old one.
            if (retrofit == null || retrofitBaseUrl != UrlFactory.BASE_URL) {
                retrofitBaseUrl = UrlFactory.BASE_URL
                val baseUrl = if (UrlFactory.BASE_URL.endsWith("/")) UrlFactory.BASE_URL else UrlFactory.BASE_URL + "/"
                retrofit = Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
            }
            return retrofit!!
        }

        /**
         * One caching proxy for the whole process, made on first use.
         */
        fun getProxy(context: Context): HttpProxyCacheServer {
            if (proxy == null) {
                // The application context keeps the proxy from holding on to an activity after
                // that activity ends.
                proxy = HttpProxyCacheServer(context.applicationContext)
            }
            return proxy!!
        }

        /**
         * Start-up work left until the first screen is up. Must run on the main thread: the
         * rewarded-ad manager makes its Handler there. One manager per application: a later
         * MainActivity reuses it.
         */
        fun loadAfterViewCreate() {
            // This is a reference comparison: a manager made for another context, or none yet, is
            // replaced. appContext is set in onCreate, so the !! holds once the application has
            // started.
            if (wallpaperDetailAdmobMangerUtil?.context !== appContext) {
                wallpaperDetailAdmobMangerUtil = WallpaperDetailAdmobMangerUtil(appContext!!)
            }
        }

        var loadAllAreaAdUtil: LoadAllAreaAdUtil? = null

        fun startShowAllAreaAd() {
            // Each call builds a new LoadAllAreaAdUtil and drops the reference to the previous
            // one.
            loadAllAreaAdUtil = LoadAllAreaAdUtil(appContext!!)
        }
    }
}
