/*
 * Creates the Retrofit service interfaces lazily, once per process, behind synchronized getters,
 * so concurrent first calls share one instance. Base URLs come from string resources read through
 * App.getContext(). UserService is wrapped in a dynamic proxy that sends getLocation to a Retrofit
 * built on the geocoder URL and every other method to one built on the server URL.
 */
package com.aldatia.ppy.net;

import com.aldatia.ppy.App;
import com.aldatia.ppy.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import cn.droidlover.xdroidmvp.net.XApi;

/**
 * The app's Retrofit services, built once against the server_url setting and cached.
 * UserService.getLocation goes to the geocoder_url setting instead.
 */
public class Api {
    private static UserService userService;
    private static Service service;
    private static TaskService taskService;

    /**
     * Reads the base URL from resources and asks XApi for a Retrofit built on it, then lets
     * Retrofit implement the interface.
     */
    private static <T> T create(int urlRes, Class<T> type) {
        String baseUrl = App.getContext().getString(urlRes);
        return XApi.getInstance().getRetrofit(baseUrl, true).create(type);
    }

    public static synchronized UserService getUserService() {
        if (userService == null) {
            final UserService server = create(R.string.server_url, UserService.class);
            final UserService geocoder = create(R.string.geocoder_url, UserService.class);
            // One UserService object hides the two hosts: the proxy picks the target by method
            // name, so callers never choose between geocoder and server.
            userService = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                    new Class<?>[]{UserService.class}, (proxy, method, args) -> {
                        try {
                            return method.invoke("getLocation".equals(method.getName()) ? geocoder : server, args);
                        } catch (InvocationTargetException e) {
                            // Reflection wraps whatever the target throws in
                            // InvocationTargetException; rethrowing the cause gives callers the
                            // same exception they would get without the proxy.
                            throw e.getCause();
                        }
                    });
        }
        return userService;
    }

    public static synchronized Service getService() {
        if (service == null) {
            service = create(R.string.server_url, Service.class);
        }
        return service;
    }

    public static synchronized TaskService getTaskService() {
        if (taskService == null) {
            taskService = create(R.string.server_url, TaskService.class);
        }
        return taskService;
    }
}
