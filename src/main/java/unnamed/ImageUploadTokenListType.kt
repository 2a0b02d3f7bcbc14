/*
 * Gson TypeToken preserving ApiResponse<List<ImageUploadToken>> as a full runtime type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.medialibrary.entity.ImageUploadToken

class ImageUploadTokenListType : TypeToken<ApiResponse<List<ImageUploadToken>>>()
