// Stand-in for the EasyImage library's DefaultCallback (pl.aprilapps.easyphotopicker), which no
// registry here serves: the callbacks a caller of EasyImage.handleActivityResult overrides.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
}
