package moco.drm.reader.readmdrm;

import com.google.gson.reflect.TypeToken;

import moco.drm.reader.model.BookCredentialModel;

/** @noinspection ALL*/
public final class ReadMdrmActivity$onCreate$1$bookMetadata$1 extends TypeToken<BookCredentialModel> {

}
