package com.talnora.app.activities

import android.app.Activity

/**
 * The launcher screen, which a tapped notification also opens.
 */
class EntryActivity : Activity()
