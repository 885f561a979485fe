package com.zenrolio.formkit.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ColorPicker
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.viewmodel.MainViewModel
import unnamed.FormField
import unnamed.SaveFormResponse
import kotlin.jvm.internal.Ref

@SuppressLint("MutableCollectionMutableState", "UseOfNonLambdaOffsetOverload",
    "UnrememberedMutableState"
)
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormScreen(navController: NavController,
               formName: MutableState<String>,
               formList: MutableState<SnapshotStateList<FormField>>,
               formDesc: MutableState<String>,
               mainViewModel: MainViewModel,
               formId:String? = null,
               isEdit:Boolean? = false,
               header:String
 ) {


    LaunchedEffect(true) {
    }

    //basically lets us edit the title and description
    val isEditable = remember { mutableStateOf(false) }

    val isLoading = remember { mutableStateOf(false) }

    val context= LocalContext.current

    // One PreferencesManager is kept for as long as this screen stays composed.
    val manager= remember{
        PreferencesManager(context)
    }

   // The token is read from preferences once. A value stored later is not picked up while this
   // screen stays composed.
   val token = remember{ mutableStateOf(manager.getData("token","")) }

    var isFormImageLoading by remember { mutableStateOf(false) }

    var isUploadLoading by remember { mutableStateOf(false) }

    // formId is captured on first composition, so later changes to the parameter are ignored.
    val newId = remember{ mutableStateOf(formId) }

    val form_id = remember{ mutableStateOf(formId) }

    val saveFormResponse = remember { mutableStateOf<SaveFormResponse?>(null) }

    val saveformState = mainViewModel.saveFormLiveData.observeAsState()

    val errorState = mainViewModel.errorBody.observeAsState()

    var isSubmitted by remember { mutableStateOf(false) }

    val showColorSelector = remember { mutableStateOf(false) }
    val showColorPicker = remember { mutableStateOf(false) }

    var showDiscardDialog by remember { mutableStateOf(false) }

    val isAddNewSelected = remember { mutableStateOf(false) }

    val sheetState: SheetState = rememberModalBottomSheetState()

    // Delegates to the caller's MutableState, so writes reach the caller. remember keeps the first
    // formList instance even if a different one is passed later.
    var formListState by remember { formList }

    val showBottomSheet = remember{ mutableStateOf(false) }

    val fieldSelected = remember { mutableStateOf(false) }

    // independent copies of the fields as they were when the screen opened
    val formListDupe= remember{ Ref.ObjectRef<List<Any>>().apply { element =
        // Computed once on first composition, so later edits to the live list do not change this
        // snapshot; SaveFormAction and SaveFormResponseEffect replace it after a save.
        formListState.map { field ->
            when (field) {
                is FormField.ShortAnswer -> field.copy()
                is FormField.MCQ -> field.copy()
                is FormField.CheckBox -> field.copy()
                is FormField.DropDown -> field.copy()
                is FormField.DatePicker -> field.copy()
                is FormField.FileUpload -> field.copy()
                else -> Unit
            }
        }
    } }

    // Fixed at first composition, so the name can be compared or restored after edits.
    val formNameDupe= remember{ Ref.ObjectRef<String>().apply { element = formName.value } }

    val formDescDupe= remember{ Ref.ObjectRef<String>().apply { element = formDesc.value } }

    val selectedFormField = remember { mutableStateOf<FormField?>(null) }

    val isColorChange = remember { mutableStateOf(false) }

    val isError = remember { mutableStateOf(false) }

    val parsedHeaderColor = parseColor(header)

    // parseColor runs on every recomposition, but only its first result seeds this state. A later
    // change to header does not update it.
    val headerColor = remember { mutableStateOf(parsedHeaderColor) }

    // Takes the header color from first composition, as its packed bits. Later picker changes to
    // headerColor are not reflected here until a save records them.
    val formHeaderDupe= remember{ Ref.LongRef().apply { element = headerColor.value.value.toLong() } }

    val fontColor = remember { mutableStateOf(Color.White) }

    val selectedIndex = remember { mutableStateOf(-1) }

    var questionCount by remember { mutableStateOf(0) }

    var optionCount by remember { mutableStateOf(0) }

    val isBackPressed = remember { mutableStateOf(false) }

    val isEmptyName = remember { mutableStateOf(false) }

    val isEmptyDesc = remember { mutableStateOf(false) }

    val isEmpty = remember { mutableStateOf(false) }

    val isQuestionEmpty = remember { mutableStateOf(false) }

    val isOptionsEmpty = remember { mutableStateOf(false) }

    val hasDuplicateOptions = remember { mutableStateOf(false) }

    val minOptions = remember { mutableStateOf(false) }

    val duplicate = remember { mutableStateOf(false) }

    val minimumOptions = remember { mutableStateOf(false) }

    val invalidValues = remember { mutableStateOf(false) }

    val hasEmptyQuestion = remember { mutableStateOf(false) }

    val hasEmptyOptions = remember { mutableStateOf(false) }

    val hasNullOptions = remember { mutableStateOf(false) }

    // Starts as the raw header string. After a header color is picked, it holds the "#AARRGGBB"
    // form.
    val headerHex = remember{ mutableStateOf(header) }

    val noNetwork = remember { mutableStateOf(false) }

    // Reading .value here makes this screen recompose when keyboard visibility changes. The Ref is
    // new on each composition and starts from that reading.
    val isKeyboardVisible = Ref.BooleanRef().apply { element = rememberKeyboardVisibility().value }

    val isInvalid = remember { mutableStateOf(false) }

    var isHeaderColor by remember { mutableStateOf(false) }

    var isDropDownExpanded by remember { mutableStateOf(false) }

    val keyboardController= LocalSoftwareKeyboardController.current

    // With enabled set to false, this handler does not intercept back, and the default back
    // behaviour applies.
    BackHandler(false){
        isBackPressed.value = true
    }

   

    Scaffold {innerPadding->

        SideEffect {
            (context as? Activity)?.window?.let { window ->
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
            }
        }

        if(showColorSelector.value)
            //where you select which color needs to be changed ie. text color, upper bar color etc
        {
            // Both sheets share one sheetState. Each choice hides this sheet before showing the
            // picker, so only one is open at a time.
            ModalBottomSheet(
                onDismissRequest = { showColorSelector.value = false }, sheetState = sheetState,
                containerColor = colorResource(id=R.color.dark_ash),
                modifier = Modifier
                    .padding(innerPadding)
                    .wrapContentHeight()) {

                Column {
                    Text("Header Color",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The target is set before switching sheets so the picker reads
                                // the right color when it opens.
                                isHeaderColor = true
                                showColorSelector.value = false
                                showColorPicker.value = true
                            }
                            .padding(25.dp))
                    Text("Font Color",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                isHeaderColor = false
                                showColorSelector.value = false
                                showColorPicker.value = true
                            }
                            .padding(25.dp))
                }

            }


        }

        if(showColorPicker.value){
            ModalBottomSheet(
                onDismissRequest = {
                    showColorPicker.value=false },
                sheetState = sheetState,
                containerColor = colorResource(id=R.color.dark_ash),
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(innerPadding)) {

                // The picker opens on the current color of the chosen target. isHeaderColor is
                // always set before the picker is shown.
                ColorPicker(currentColor = if (isHeaderColor) headerColor.value else fontColor.value, isHeader = isHeaderColor, onColorChange = {pickedColor->
                    if (isHeaderColor) {
                        headerColor.value = pickedColor
                        // Formats as eight uppercase hex digits with alpha first, e.g. opaque red
                        // gives "#FFFF0000". Negative ARGB ints still print as eight digits, not
                        // with a minus sign.
                        headerHex.value = String.format("#%08X", pickedColor.toArgb())
                    } else {
                        fontColor.value = pickedColor
                    }
                    showColorPicker.value = false
                })

            }

        }

        // Copies each new view-model response into local state so the screen can read it and reset
        // it independently.
        LaunchedEffect(saveformState.value) {
            saveFormResponse.value = saveformState.value
        }



        // Both effects are keyed on saveformState. On a new value the old disposal clears
        // saveFormResponse, and then the relaunched effect copies the new value in. Leaving the
        // screen also clears it.
        DisposableEffect(saveformState.value) {
            onDispose {
                saveFormResponse.value = null
            }
        }

        // A refused save or edit ends loading and shows the server's message; the emptied snapshot
        // matches no form with a question, so the next tap sends the form again.
        LaunchedEffect(errorState.value) {
            errorState.value?.let {
                isLoading.value = false
                formListDupe.element = emptyList()
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                mainViewModel.clearError()
            }
        }





        Surface(modifier = Modifier
            .fillMaxSize(),
            color = colorResource(id = R.color.light_gray)
        ){

            // The editor itself: header, questions, save button, popups and the options panel.
            FormScreenContent(isKeyboardVisible, saveformState, headerColor, formName, formDesc,
                formNameDupe, formDescDupe, formListDupe, formHeaderDupe, isEdit, fontColor,
                isEditable, selectedFormField, selectedIndex, showColorSelector, isBackPressed,
                navController, form_id, isError, newId, showColorPicker, formList, headerHex,
                manager, isColorChange, fieldSelected, isAddNewSelected, isLoading, context,
                mainViewModel, hasEmptyQuestion, minOptions, hasDuplicateOptions, isInvalid,
                hasEmptyOptions, hasNullOptions, isEmptyName, isEmptyDesc, isEmpty, isQuestionEmpty,
                isOptionsEmpty, duplicate, minimumOptions, invalidValues, token, saveFormResponse,
                noNetwork, showBottomSheet).Content()

            // The spinner is drawn over the surface only while isLoading is true.
            if (isLoading.value) {
                Box(contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

        }

    }
}




// A custom @Composable function to observe and react to keyboard visibility changes
@Composable
fun rememberKeyboardVisibility(): State<Boolean> {

    // State to store keyboard visibility status
    val isKeyboardVisible = remember { mutableStateOf(false) }

    // Get the current density context to perform conversions
    val density = LocalDensity.current

    // Get the root view of the current composition hierarchy
    val view = LocalView.current

    // A DisposableEffect runs the setup code once when this composable is first called, and
    // removes the listener when it leaves the composition
    DisposableEffect(Unit) {

        // Obtain a view tree observer to listen for layout (size/position) changes
        val viewTreeObserver = view.viewTreeObserver

        // Register a listener to respond whenever the global layout changes
        val listener = ViewTreeObserver.OnGlobalLayoutListener {

            // Rect object to store the visible area of the screen
            val rect = Rect()

            // Get the currently visible part of the window frame (i.e., not covered by keyboard)
            view.getWindowVisibleDisplayFrame(rect)

            // Calculate the height of the part of the screen that's hidden (not visible)
            val heightDiff = view.height - rect.bottom

            // If the height difference exceeds 100dp (converted to pixels), keyboard is likely visible
            isKeyboardVisible.value = heightDiff > 100.dp.toPx(density)
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }

    // Return the state so it can be observed in other composables
    return isKeyboardVisible
}

// Converts a Dp value to whole pixels for the given density
fun Dp.toPx(density: Density): Int {
    // roundToPx rounds to whole pixels, so at density 2.75 the 100.dp keyboard threshold becomes
    // 275 px.
    return with(density) { this@toPx.roundToPx() }
}


// A custom Compose function to hide the keyboard programmatically
@Composable
fun HideKeyboard() {
    // Get the current software keyboard controller, if available
    LocalSoftwareKeyboardController.current?.hide()
}
