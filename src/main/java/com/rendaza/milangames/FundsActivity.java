package com.rendaza.milangames;

import androidx.appcompat.app.AppCompatActivity;

public class FundsActivity extends AppCompatActivity {
}
