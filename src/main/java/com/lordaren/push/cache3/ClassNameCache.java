package com.lordaren.push.cache3;

import com.tencent.qqlive.module.videoreport.storage.annotation.ClassId;

import java.util.concurrent.ConcurrentHashMap;

public class ClassNameCache {

    public final ConcurrentHashMap<Class<?>, String> classNames;
    public final ConcurrentHashMap<Class<?>, Object> instances;

    public volatile static ClassNameCache instance;

    public ClassNameCache(){
        classNames = new ConcurrentHashMap<>();
        instances = new ConcurrentHashMap<>();
    }

    public static ClassNameCache getInstance() {
        if (instance == null) {
            synchronized (ClassNameCache.class) {
                if (instance == null) {
                    instance = new ClassNameCache();
                }
            }
        }
        return instance;
    }

    public String getClassName(Class<?> cls){
        if(cls == null){
            throw new IllegalArgumentException("Class cannot be null.");
        }
        String clsName = classNames.get(cls);
        if(clsName != null){
            return clsName;
        }
        ClassId clsIdAnn = null;
        Class<?> tmpCls = cls;
        while(tmpCls != null){
            if((clsIdAnn = tmpCls.getAnnotation(ClassId.class)) != null){
                break;
            }
            tmpCls = tmpCls.getSuperclass();
        }

        String name = null;
        if(clsIdAnn == null){
            name = cls.getName();
        }else{
            name = clsIdAnn.value();
        }
        classNames.put(cls, name);
        return name;
    }


}
