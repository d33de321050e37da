package unnamed

/** The preview-book answer as PreviewActivity reads it. */
typealias PreviewBookModel = PreviewUrlModel
