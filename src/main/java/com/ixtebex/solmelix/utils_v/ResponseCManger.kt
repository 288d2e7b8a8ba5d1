/*
 * Keeps the shared server list in memory, measures each server's ping latency, and exposes the
 * current selection as LiveData. On start it loads the list cached in SpeedSpUtils and pings it in
 * the background. request fetches a fresh list, caches it, and pings every server before replacing
 * beanList. getGroupedBeans and pickSmartBean both read beanList sorted by timeDelay, and both put
 * servers from ResponseBManger's priority countries first.
 */
package com.ixtebex.solmelix.utils_v

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ixtebex.data.KzkBean
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.network.SpeedRetrofit
import groups.ExpandableGroup
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ResponseCManger {


    /**
     * Set to true while a fetch is running so overlapping calls to request return at once; it is
     * written with value, not postValue, so request must run on the main thread.
     */
    var loading = MutableLiveData(false)

    /**
     * JvmField exposes this as a plain static field to Java, and responseLiveData and smartBean
     * return this same instance, so observers of any of the three see one selection.
     */
    @JvmField
    val selectedBean = MutableLiveData<KzkBean>()

    val responseLiveData: MutableLiveData<KzkBean> get() = selectedBean

    val smartBean: MutableLiveData<KzkBean> get() = selectedBean

    var beanList: List<KzkBean>? = null

    init {
        // Restores the last saved list so grouping and picking can work before any network call
        // completes.
        val json = SpeedSpUtils.sp.getString("list", "")
        if (json?.isEmpty() == false) {
            beanList = Gson().fromJson(json, Array<KzkBean>::class.java).toList()
            // These pings are started at once and never awaited, so timeDelay fills in on each
            // bean as its ping finishes.
            CoroutineScope(Dispatchers.IO).launch {
                beanList?.forEach {
                    async(start = CoroutineStart.LAZY) {
                        it.timeDelay = pingLatency(it.ipXZX)
                        Log.d("ping---", "request: ${it.timeDelay} ${it.topNameAMT} ${it.ipXZX}")
                    }.start()
                }
            }
        }
    }


    suspend fun request() {


        if (loading.value == true) {
            return
        }

        loading.value = true

        try {

            FireEvent.logEvent("Get_V_P_List")

            val res = SpeedRetrofit.createService(true).getServerList(
                SpeedRetrofit.buildParams()
            )

            // The early return still passes through finally, so loading is reset.
            if (res.newResponseCode != 200) {
                FireEvent.analytics().logEvent("Get_V_P_List_Fail", Bundle().apply {
                    putString("message", res.newResponseCode.toString())
                })
                return
            }

            FireEvent.logEvent("Get_V_P_List_Succeed")


            // The list is saved before pinging, so the next start-up reads it from the cache.
            SpeedSpUtils.spSave("list", Gson().toJson(res.newResponse.list))


            // awaitAll starts each lazy deferred, runs them concurrently on the IO pool and waits
            // for all of them, so every timeDelay is set before beanList is replaced.
            withContext(Dispatchers.IO) {
                res.newResponse.list.map {
                    async(start = CoroutineStart.LAZY) {
                        it.timeDelay = pingLatency(it.ipXZX)
                        Log.d("ping---", "request: ${it.timeDelay} ${it.topNameAMT} ${it.ipXZX}")
                    }
                }.awaitAll()
            }


            beanList = res.newResponse.list
        } catch (e: Exception) {
            FireEvent.analytics().logEvent("Get_V_P_List_Fail", Bundle().apply {
                putString("message", e.message.toString())
            })
        } finally {
            loading.value = false
        }

    }


    /**
     * Switches to Main so the loading checks in request run on the main thread.
     */
    suspend fun requestList() = withContext(Dispatchers.Main) { request() }


    @JvmStatic
    fun pingLatency(ip: String?): Int {
        val latencies: String?
        var ping: Process? = null
        val latency: Int
        try {
            // Sends a single packet and gives the whole run at most one second.
            val command = "/system/bin/ping -c 1 -w 1 $ip"
            ping = Runtime.getRuntime().exec(command)
            val bufferedReader = BufferedReader(InputStreamReader((ping.inputStream)))

            val sb = StringBuilder()
            var line: String? = ""
            run {
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    sb.append(line)
                    sb.append("\n")
                }
            }
            latencies = sb.toString()
            // Skips the 16-character summary label plus " = " and takes the second slash-separated
            // value, the average; for example "min/avg/max/mdev = 10.1/12.6/15.0/2.0 ms" yields
            // 13.
            latency = ((latencies.substring(
                latencies.indexOf("min/avg/max/mdev", 0) + 19
            ).split("/")[1].toFloat()).roundToInt())
            bufferedReader.close()
            ping.getInputStream().close()
        } catch (e: java.lang.Exception) {
            // Any failure, including no reply or an unexpected output shape, yields 1000, which
            // sorts unreachable servers after reachable ones; a started ping is still destroyed.
            ping?.destroy()
            return 1000 // 失败时返回预设值
        }
        ping.destroy()
        return latency
    }


    fun selectBean(kzkBean: KzkBean) {
        beanList?.forEach {
            it.select = false
        }
        kzkBean.select = true
        // The smart flag is cleared on the old bean only when the selection moves to a different
        // bean.
        if (selectedBean.value != kzkBean) {
            selectedBean.value?.isSmart = false

        }
        selectedBean.value = (kzkBean)
    }


    /**
     * Returns null while no list is loaded; otherwise returns groups keyed by topNameAMT.
     */
    fun getGroupedBeans(): ArrayList<ExpandableGroup>? {
        var result = beanList ?: return null

        var grouplist = arrayListOf<ExpandableGroup>()
        var groupHashMap = linkedMapOf<String, ExpandableGroup>()
        if (result.isNotEmpty()) {

            var selectBean = ResponseCManger.selectedBean.value

            // 按连接速度排序，延迟会根据速度排序，延迟更低，速度更快
            val priorList = result.sortedBy { it.timeDelay }

            priorList.forEach {
                // 以分组标识作为hashmap的key值

                val groupName = it.topNameAMT
                // 按分组id添加到不同的分组中

                // 是否存在当前key的分组
                if (groupHashMap[groupName] == null) {
                    // The group's head is the first bean seen for that name; because the list is
                    // sorted, that bean has the lowest latency, and groups keep this first-seen
                    // order.
                    groupHashMap[groupName] = ExpandableGroup(arrayListOf(), it)
                }


                // Beans are matched by nameXX rather than by identity, so a bean from a newer list
                // still shows as selected and its group opens.
                if (selectBean?.nameXX == it.nameXX) {
                    it.select = true
                    groupHashMap[groupName]?.expanded = true
                }

                groupHashMap[groupName]?.items?.add(it)


            }


            grouplist.addAll(groupHashMap.values)

        }


        val countryList =
            (ResponseBManger.responseB?.pRICONNECTCOUNTRY ?: "").split(",")

        if (countryList.isNotEmpty()) {

            var selectlist: ArrayList<ExpandableGroup> = arrayListOf<ExpandableGroup>()



            groupHashMap.values.forEach {
                if (countryList.contains(it.head.countryZAQ)) {
                    selectlist.add(it)


                }
            }

            // Removing and reinserting at 0 moves the priority-country groups to the front and
            // keeps their latency order.
            grouplist.removeAll(selectlist)

            grouplist.addAll(0, selectlist)
        }
        return grouplist
    }

    /**
     * Picks a bean from the priority countries, or from all servers if none match, and marks it as
     * the smart choice.
     */
    fun pickSmartBean():KzkBean? {

        // 优先选择
        val smartcountry =
            (ResponseBManger.responseB?.pRICONNECTCOUNTRY ?: "").split(",")


        val sortbylow = beanList?.sortedBy { it.timeDelay } ?: return null

        if (sortbylow.isEmpty())
            return null

        // 优先选择
        val choosefirst: ArrayList<KzkBean> = arrayListOf()

        sortbylow.forEach {
            if (smartcountry.contains(it.countryZAQ)) {
                choosefirst.add(it)
            }
        }
        // 判断是否没有获取优先国家
        if (choosefirst.isEmpty()) {
            choosefirst.addAll(sortbylow)
        }

        // 取延迟不超过最低延迟1.2倍的server
        val twentyline = (choosefirst[0].timeDelay * 1.2)

        var up = choosefirst.size
        for (it in choosefirst) {
            if (it.timeDelay > twentyline) {
                up = choosefirst.indexOf(it)
                break
            }
        }

        // 延迟在范围内的server
        val choose2 = choosefirst.subList(0, up)


        // 取低负载的服务器返回
        val choose3 = choose2.sortedBy { it.topMM }

        // Keeps only the servers tied at the lowest topMM; with values 3, 3 and 5, up3 is 2.
        var up3 = choose3.size
        val c3f = choose3[0].topMM
        for (it in choose3) {
            if (it.topMM > c3f) {
                up3 = choose3.indexOf(it)
                break
            }
        }
        val sub3 = choose3.subList(0, up3)

        // 最后随机取一个
        val c4 = sub3[(Math.random() * up3).toInt()]

        c4.isSmart = true


        // 最后返回，此bean
        return c4
    }


}
