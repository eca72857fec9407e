package com.lordaren.push.device4;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.lordaren.push.common.PackageListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkUtils2 {

    public static List<String> exemptPackages = new CopyOnWriteArrayList<>();

    static {
        exemptPackages.add( "com.google.android.marvin.talkback" );
    }

    public static boolean matchesPackage( AccessibilityServiceInfo info, String packageName ) {
        if( info == null || packageName == null || packageName.isEmpty() )
            return false;
        String[] installedServicePackages = info.packageNames;
        if( installedServicePackages == null || installedServicePackages.length == 0 )
            return true;
        for( String servicePackage : installedServicePackages )
            if( packageName.equals( servicePackage ) )
                return true;
        return false;
    }

    public static String getEnabledPackages(Context context) {
        try {
            if( context == null )
                return "";
            List<AccessibilityServiceInfo> installedServices = getInstalledServices(context);
            if( installedServices == null || installedServices.isEmpty() )
                return "";
            List<AccessibilityServiceInfo> enabledServices = getEnabledServices( context );
            if( enabledServices == null || enabledServices.isEmpty() )
                return "";
            PackageListBuilder builder = new PackageListBuilder();
            for( AccessibilityServiceInfo installedService : installedServices ) {
                if( installedService == null )
                    continue;
                ResolveInfo resolveInfo = installedService.getResolveInfo();
                if( resolveInfo == null )
                    continue;
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if( serviceInfo == null )
                    continue;
                String packageName = serviceInfo.packageName;
                if( !enabledServices.isEmpty() && enabledServices.contains( installedService ) ) {
                    builder.add(packageName);
                }
            }
            return builder.toString();
        } catch ( Throwable t ) {}
        return "";
    }

    public static List<AccessibilityServiceInfo> getInstalledServices(Context context) {
        if( context == null )
            return null;
        if( !isAccessibilityEnabled( context ) )
            return null;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService( Context.ACCESSIBILITY_SERVICE );
        if( accessibilityManager == null )
            return null;
        List<AccessibilityServiceInfo> installedServices = accessibilityManager.getInstalledAccessibilityServiceList();
        if( installedServices == null || installedServices.isEmpty() )
            return null;
        List<AccessibilityServiceInfo> filteredServices = new ArrayList<>();
        for( AccessibilityServiceInfo serviceInfo : installedServices )
            if( matchesPackage(serviceInfo, context.getPackageName() ) && canRetrieveContent( serviceInfo ) && !isExempt( serviceInfo ) ) {
                filteredServices.add(serviceInfo);
            }
        return filteredServices;
    }


    public static List<AccessibilityServiceInfo> getEnabledServices(Context context) {
        if( context == null )
            return null;
        if( !isAccessibilityEnabled( context ) )
            return null;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService( Context.ACCESSIBILITY_SERVICE );
        if( accessibilityManager == null )
            return null;
        return accessibilityManager.getEnabledAccessibilityServiceList( -1 );
    }

    public static boolean canRetrieveContent( AccessibilityServiceInfo info ) {
        if( info == null ) {
            return false;
        }
        int capabilities = info.getCapabilities();
        return (capabilities & 0x20) != 0 || (capabilities & 1) != 0 || (capabilities & 2) != 0;
    }

    public static boolean isExempt( AccessibilityServiceInfo info ) {
        if(  info == null ) {
            return false;
        }
        if( exemptPackages == null || exemptPackages.isEmpty() )
            return false;
        String packageName = info.getResolveInfo().serviceInfo.packageName;
        return exemptPackages.contains( packageName );
    }


    public synchronized static boolean hasEnabledServices(Context context) {
        if( context == null )
            return false;
        List<AccessibilityServiceInfo> accessibilityServices = getEnabledServices( context );
        return ( accessibilityServices != null && ! accessibilityServices.isEmpty() );
    }

    public static boolean isAccessibilityEnabled( Context context ) {
        try {
            int settingValue = Settings.Secure.getInt( context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED );
            return settingValue == 1;
        } catch ( Throwable t ) {}
        return false;
    }
}
