/*
 * Empty ViewModel that adds no state or behaviour to the lifecycle base class.
 */
package com.norlalio.parent.class_exam.ui.demoacitivity;

import androidx.lifecycle.ViewModel;

public class DemoAcitivityViewModel extends ViewModel {

}
