package com.lordaren.push.device4;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import com.lordaren.push.util4.FileUtils2;

public class CpuInfo {

    public static String getCpuModel() {
        String result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader( new InputStreamReader( new FileInputStream( "/proc/cpuinfo" ) ) );
            String line;
            // stops at the first processor or model line
            while ( ( line = reader.readLine() ) != null ) {
                if ( line.startsWith( "Processor" ) ) {
                    result = "";
                    break;
                } else if ( line.startsWith( "model name" ) ) {
                    result = "";
                    break;
                }
            }
            reader.close();
        } catch ( Exception e ) {
        } finally {
            FileUtils2.closeQuietly(reader);
        }
        return result;
    }
}
