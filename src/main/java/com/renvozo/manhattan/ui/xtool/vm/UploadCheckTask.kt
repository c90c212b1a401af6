package com.renvozo.manhattan.ui.xtool.vm

/**
 * Run after each upload settles: once every local file has its uploaded URL, OCR starts.
 */
class UploadCheckTask(private val viewModel: ZitiaoPublishViewModel) : Runnable {
    override fun run() {
        if (viewModel.uploadedUrlList.size == viewModel.localFileList.size) {
            viewModel.startOcr()
        }
    }
}
