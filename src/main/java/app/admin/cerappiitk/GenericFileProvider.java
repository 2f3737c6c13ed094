/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package app.admin.cerappiitk;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
