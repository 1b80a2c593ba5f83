package com.rendaza.milangames;

import androidx.appcompat.app.AppCompatActivity;

public class StarlineGame extends AppCompatActivity {
}
