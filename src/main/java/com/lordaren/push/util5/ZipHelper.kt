/*
 * Zips files with ZipUtils inside Observable.create blocks that report a Boolean through their
 * emitter. zipToFileAsync creates the output file right away if it is missing, and its block then
 * zips the given files into it. zipDirectoryAsync zips the entries listed directly in a directory.
 * Every emission first checks isDisposed, so nothing is sent to a disposed emitter.
 */
package com.lordaren.push.util5

import com.blankj.utilcode.util.ZipUtils
import com.lordaren.push.bq.Observable
import com.lordaren.push.bq.ObservableEmitter
import com.lordaren.push.gr.l
import java.io.File

fun zipToFileAsync(filesToSend: List<File>, outputPath: String) : Observable<Boolean>{
    val file = File(outputPath)
    if (!file.exists()) {
        file.createNewFile()
    }
    return Observable.create<Boolean>{
        zipFilesTo(outputPath,filesToSend,it)
    }
}

private fun zipFilesTo(outputPath: String, list: List<File>, emitter: ObservableEmitter<Boolean>) {
    val file = File(outputPath)
    // Emits false without zipping when the output file is absent or the list is empty; for
    // example, an empty list gives false even though the file exists.
    val status = if (file.exists() && list.isNotEmpty()) {
        try {
            ZipUtils.zipFiles(list,file)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            if (!emitter.isDisposed) {
                emitter.onError(e)
                emitter.onComplete()
            }
        }
        true
    } else {
        "$outputPath File doesn't exist or list of files provided is empty."
        false
    }

    if (!emitter.isDisposed) {
        emitter.onNext(status)
        emitter.onComplete()
    }
}

fun zipDirectoryAsync(directory: String, zipFile: String) :Observable<Boolean>{
    return Observable.create<Boolean>{
        zipDirectoryTo(directory,zipFile,it)
    }
}
private fun zipDirectoryTo(directory: String, zipFile: String,emitter: ObservableEmitter<Boolean>){
    val directory = File(directory)
    val  targetZipFile = File(zipFile)
    try{
        // listFiles returns only direct children and yields null when the path is not a readable
        // directory.
        val files = directory.listFiles()
        ZipUtils.zipFiles(l.d(files), targetZipFile)
        if(!emitter.isDisposed){
            emitter.onNext(true)
            emitter.onComplete()
        }
    }catch (e :Exception){
        if(!emitter.isDisposed){
            emitter.onError(e)
            emitter.onComplete()
        }
    }
}
