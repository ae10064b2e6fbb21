package app.model

/**
 * ToneFilesEntity
 *
 * @param data 语气词列表
 */
data class ToneFilesEntity (
    var data: List<String>?=null
)
