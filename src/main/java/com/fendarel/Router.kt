/*
 * Keeps a process-wide registry of IProvider implementations keyed by interface Class, split into
 * three maps: one provider per interface, several per interface keyed by implementation simple
 * name, and logger providers. getInstance() builds the router once under a lock, runs each
 * generated loader's loadInto() in a fixed order, logs the maps, and only then publishes it. The
 * load methods add entries and reject duplicates. The get methods look an interface up in its own
 * map first and then in the logger map. No shown code removes an entry once it is loaded.
 */
package com.fendarel

import com.fendarel.log.logD
import com.fendarel.routes.`Router$$Logger$$app`
import com.fendarel.routes.`Router$$Logger$$com_common`
import com.fendarel.routes.`Router$$Route$$app`
import com.fendarel.routes.`Router$$Route$$com_common`
import com.fendarel.routes.`Router$$Route$$common_banhao`
import com.fendarel.routes.`Router$$Route$$common_feedback`
import com.fendarel.routes.`Router$$Route$$common_pay_base`
import com.fendarel.routes.`Router$$Route$$common_privacy_base`
import com.fendarel.routes.`Router$$Route$$common_privacy_v2`
import com.fendarel.routes.`Router$$Route$$module_certification`
import com.fendarel.routes.`Router$$Route$$module_feed`
import com.fendarel.routes.`Router$$Route$$module_login`
import com.fendarel.routes.`Router$$Route$$module_sensitive_word`
import com.fendarel.routes.`Router$$Route$$module_share`
import com.fendarel.routes.`Router$$Route$$module_update`
import com.fendarel.service.IProvider

/**
 * The private constructor means getInstance() is the only way to create a router.
 */
class Router private constructor() {

    // APP内 单个
    private val mapOfSingleRoute = mutableMapOf<Class<out IProvider>, IProvider?>()

    // APP内 多个
    private val mapOfMultiplyRoute = mutableMapOf<Class<out IProvider>, MutableMap<String, IProvider?>>()

    // 日志
    private val mapOfLoggerRoute = mutableMapOf<Class<out IProvider>, IProvider?>()

    companion object {

        // Volatile so the unlocked first read in getInstance() sees a router only after init() and
        // logRouterMaps() have finished writing its maps.
        @Volatile
        private var instance: Router? = null

        // Router being loaded by the thread holding the lock; read and written only under the lock.
        private var initializing: Router? = null

        @JvmStatic
        fun getInstance(): Router =
            instance ?: synchronized(this) {
                // If init() throws, instance stays null and initializing is cleared, so the next
                // call retries with a fresh Router instead of reusing a half-filled one.
                instance ?: initializing ?: Router().also {
                    // The router is kept in initializing while init() runs, so a provider that calls
                    // getInstance() while being loaded reenters on the same thread and gets this
                    // object instead of building a second one. Other threads see it only once loaded.
                    initializing = it
                    try {
                        it.init()
                        it.logRouterMaps()
                        instance = it
                    } finally {
                        initializing = null
                    }
                }
            }

    }

    /**
     * Each loadInto() registers providers, and duplicates make require() throw, so two loaders
     * that register the same single or logger interface fail every getInstance() call (nothing is
     * published until init() completes).
     */
    private fun init() {
        // The order decides which loader hits a duplicate require() first. For multiple providers
        // registered through loadMultiplyProvider, it also decides their insertion order, which
        // getMultiplyProviders later returns.
        `Router$$Route$$module_share`().loadInto()
        `Router$$Route$$module_feed`().loadInto()
        `Router$$Route$$module_certification`().loadInto()
        `Router$$Route$$module_login`().loadInto()
        `Router$$Route$$common_feedback`().loadInto()
        `Router$$Route$$module_update`().loadInto()
        `Router$$Route$$common_privacy_v2`().loadInto()
        `Router$$Route$$common_privacy_base`().loadInto()
        `Router$$Route$$common_banhao`().loadInto()
        `Router$$Route$$module_sensitive_word`().loadInto()
        `Router$$Route$$common_pay_base`().loadInto()
        `Router$$Logger$$com_common`().loadInto()
        `Router$$Route$$com_common`().loadInto()
        `Router$$Logger$$app`().loadInto()
        `Router$$Route$$app`().loadInto()
    }

    /**
     * name must equal the implementation's simple class name, because that is the key
     * loadMultiplyProvider stores. For example, com.x.FooImpl is found under "FooImpl".
     */
    fun <I : IProvider> getMultiplyProvider(clazz: Class<I>, name: String): I? {
        require(clazz.isInterface) { "class must be a Interface!" }
        return when {
            mapOfMultiplyRoute.containsKey(clazz) -> {
                mapOfMultiplyRoute[clazz]?.get(name)?.let { clazz.cast(it) }
            }

            // The logger fallback ignores name and returns the single logger provider registered
            // for the interface.
            mapOfLoggerRoute.containsKey(clazz) -> {
                mapOfLoggerRoute[clazz]?.let { clazz.cast(it) }
            }

            else -> null
        }?.apply {
            logD("@MultipleRoute: interface ${clazz.name} get provider successfully: ${this.javaClass.canonicalName}.")
        } ?: null.also {
            // Reached both when the interface is unknown and when it is known to the multiple map
            // but has no entry under name. In that second case the logger map is never consulted.
            logD("@MultipleRoute: interface ${clazz.name} get provider failed.")
        }
    }

    /**
     * Returns a new list each call, so callers may modify it without touching the registry. The
     * list is empty if neither map knows the interface.
     */
    fun <I : IProvider> getMultiplyProviders(clazz: Class<I>): MutableList<I> {
        require(clazz.isInterface) { "class must be a Interface!" }
        return mutableListOf<I>().apply {
            when {
                mapOfMultiplyRoute.containsKey(clazz) -> {
                    // Providers come out in registration order, because mutableMapOf keeps
                    // insertion order.
                    mapOfMultiplyRoute[clazz]?.values?.forEach { provider ->
                        add(clazz.cast(provider))
                    }
                }

                // For a logger interface the list holds exactly its one provider.
                mapOfLoggerRoute.containsKey(clazz) -> {
                    add(clazz.cast(mapOfLoggerRoute[clazz]))
                }
            }
        }.apply {
            logD("@MultipleRoute: interface ${clazz.name} get provider successfully: ${this.joinToString(", ") { it.javaClass.canonicalName }}.")
        }
    }

    /**
     * The single map wins over the logger map when an interface is registered in both. clazz.cast
     * throws ClassCastException if a stored provider does not implement clazz.
     */
    fun <I : IProvider> getSingleProvider(clazz: Class<I>): I? {
        require(clazz.isInterface) { "class must be a Interface!" }
        return when {
            mapOfSingleRoute.containsKey(clazz) -> {
                mapOfSingleRoute[clazz].also {
                    logD("@SingleRoute: interface ${clazz.name} get provider successfully: ${it?.javaClass?.name}")
                }?.let { clazz.cast(it) }
            }

            mapOfLoggerRoute.containsKey(clazz) -> {
                mapOfLoggerRoute[clazz].also {
                    logD("@SingleRoute: interface ${clazz.name} get provider successfully: ${it?.javaClass?.name}")
                }?.let { clazz.cast(it) }
            }

            else -> null.also {
                logD("@SingleRoute: interface ${clazz.name} get provider failed.")
            }
        }
    }

    fun <I : IProvider> loadLoggerProvider(clazz: Class<I>, provider: I?) {
        // A null provider returns before the interface check, so a null registration is silently
        // ignored whatever class is passed.
        provider ?: return
        require(clazz.isInterface) { "class must be a Interface!" }//接口类型
        // A second registration for the same interface throws IllegalArgumentException and leaves
        // the first provider in place.
        require(!mapOfLoggerRoute.containsKey(clazz)) { "@Logger: interface ${clazz.name} should only be added once." } //不能插入相同的类
        mapOfLoggerRoute[clazz] = provider //put系添加元素

        logD("@Logger: interface ${clazz.name} has been Loaded ${provider.javaClass.name} successfully.")
    }

    fun <I : IProvider> loadMultiplyProvider(clazz: Class<I>, provider: I?) {
        provider ?: return
        require(clazz.isInterface) { "class must be a Interface!" }//必须是接口类
        //以实现类的简单类名为键，不同包下简单类名相同的实现类会冲突
        val key = provider.javaClass.simpleName
        // The per-interface map is created on first registration. Later registrations add to it,
        // keyed by simple name.
        val routes = mapOfMultiplyRoute[clazz]
        if (routes != null) {
            val exists = routes[key]
            require(exists == null) {
                "@MultiplyRoute: The implementation class $key of interface ${clazz.name} can only be added once, or you should ensure " +
                        "that ${exists?.javaClass?.canonicalName} and ${provider.javaClass.canonicalName} have different simple names."
            }
            routes[key] = provider
        } else {
            mapOfMultiplyRoute[clazz] = mutableMapOf(key to provider)
        }
        logD("@MultiplyRoute: interface ${clazz.name} has been Loaded ${clazz.canonicalName} successfully.")
    }

    fun <I : IProvider> loadSingleProvider(clazz: Class<I>, provider: I?) {
        provider ?: return
        require(clazz.isInterface) { "class must be a Interface!" }//接口类型
        // Duplicates throw instead of replacing the provider, so the first loader to register an
        // interface keeps it.
        require(!mapOfSingleRoute.containsKey(clazz)) { "@SingleRoute: interface ${clazz.name} should only be added once. maybe you should use @MultiplyRoute." }//单个不能重复添加
        mapOfSingleRoute[clazz] = provider
        logD("@SingleRoute: interface ${clazz.name} has been Loaded ${provider.javaClass.name} successfully.")
    }

    fun logRouterMaps() {
        // Every stored value is non-null, because each load method returns early on a null
        // provider. The cast only changes the declared value type for the logging helper.
        @Suppress("UNCHECKED_CAST")
        com.fendarel.log.logRouterMaps(mapOfSingleRoute as MutableMap<Class<out IProvider>, IProvider>, mapOfMultiplyRoute as MutableMap<Class<out IProvider>, MutableMap<String, IProvider>>, mapOfLoggerRoute as MutableMap<Class<out IProvider>, IProvider>)
    }

}
