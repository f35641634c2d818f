/*
 * Runs audio recording in a bound LifecycleService. onCreate builds a RecorderBinder holding the
 * application context and a weak reference to the service, and onBind hands that binder out. start
 * configures the MediaRecorder for AAC in MPEG-4, marks the state as recording, reports the
 * outcome through resultSubject and launches an amplitude loop in the service's lifecycleScope.
 * stop cancels that loop and resets the recorder. onDestroy stops any active recording and
 * releases the recorder without calling stopSelf.
 */
package com.ixnolor.android.core.application.util.impl

import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import events.ResultSubject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.io.File
import java.lang.ref.WeakReference

/**
 * Bound service that records audio with [MediaRecorder].
 */
internal class RecorderAndroidService : LifecycleService() {
	
	private var recorderBinder: RecorderBinder? = null

	override fun onBind(intent: Intent): IBinder? {
		// LifecycleService needs super.onBind to dispatch its start lifecycle event.
		super.onBind(intent)
		return recorderBinder
	}
	
	override fun onCreate() {
		super.onCreate()
		val androidContext: Context = this.applicationContext
		// The weak reference keeps the binder, which clients may hold, from keeping the service
		// alive.
		val serviceRef: WeakReference<RecorderAndroidService> =
			WeakReference(this)
		recorderBinder =
			RecorderBinder(androidContext, serviceRef)
	}

	override fun onDestroy() {
		super.onDestroy()
		// A null binder maps to 0, which skips the stop.
		if ((recorderBinder?.state ?: 0) == 2)
			recorderBinder?.stop()
		// stopService is false because the service is already being destroyed.
		recorderBinder?.release(stopService = false)
		recorderBinder = null
	}
	
	class RecorderBinder(
		private val context: Context,
		private val serviceRef: WeakReference<RecorderAndroidService>,
	) : Binder(), KoinComponent {
		companion object {
			const val DEFAULT_FLAG: Int = 0
		}
		
		/**
		 * Captured once at construction; if the service is already gone, it is null and no
		 * amplitude job is launched.
		 */
		private val lifecycleScope: LifecycleCoroutineScope? =
			serviceRef.get()?.lifecycleScope
		
		/**
		 * Android S and later use the Context constructor.
		 */
		var mediaRecorder: MediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			MediaRecorder(context) else MediaRecorder()
		var outputFile: File? = null
		/** 1 while idle, 2 while recording. */
		var state: Int = 1
		private var recordingJob: Job? = null
		var updateIntervalMs: Long = 500L
		var resultSubject: ResultSubject<Boolean>? = null
		val amplitudeSamples: MutableList<Int> = mutableListOf()
		
		var startTimeMillis: Long = 0L
		var pausedMillis: Long = 0L
		
		fun start(
			outputFile: File?,
			maxDurationMs: Long?,
			updateIntervalMs: Long
		) {
			
			// A start while recording reports false and leaves the current recording untouched.
			if (state == 2) {
				resultSubject?.onNext(false)
				return
			}
			
			// With no file given, a temporary file is created in the app's files directory.
			this.outputFile = outputFile
				?: File.createTempFile("recording_", ".mp3", context.filesDir)
			this.updateIntervalMs = updateIntervalMs
			amplitudeSamples.clear()
			
			mediaRecorder.apply {
				setAudioSource(MediaRecorder.AudioSource.MIC)
				setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
				setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
				// The run block's return exits start itself, before prepare is called.
				setOutputFile(this@RecorderBinder.outputFile?.path ?: run {
					resultSubject?.onNext(false)
					return
				})
				prepare()
				start()
			}
			
			startTimeMillis = System.currentTimeMillis()
			state = 2
			resultSubject?.onNext(true)
			startAmplitudesJob()
		}
		
		/**
		 * Returns null when idle; otherwise returns the recorded file after the recorder is reset
		 * for reuse.
		 */
		fun stop(): File? = if (state != 2) null else {
			recordingJob?.cancel()
			recordingJob = null
			mediaRecorder.stop()
			state = 1
			mediaRecorder.reset()
			amplitudeSamples.clear()
			outputFile
		}
		
		/**
		 * The recorder cannot be used after release.
		 */
		fun release(stopService: Boolean = true) {
			mediaRecorder.release()
			recordingJob?.cancel()
			recordingJob = null
			
			if (stopService) {
				serviceRef.get()?.stopSelf()
			}
		}
		
		private fun startAmplitudesJob() {
			recordingJob = lifecycleScope?.launch {
				amplitudeUpdateLoop()
			}
		}
	}
}
