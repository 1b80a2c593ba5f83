package com.rendaza.milangames;

import androidx.appcompat.app.AppCompatActivity;

public class UpiPayment extends AppCompatActivity {
}
