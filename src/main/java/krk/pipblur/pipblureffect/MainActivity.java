/*
 * Records which shape family was tapped and opens the shape list, or opens the privacy policy. One
 * click listener serves all seven buttons and tells them apart by view id.
 */
package krk.pipblur.pipblureffect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher: one button per shape family, in the order shape_1 to shape_6, and the privacy policy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Array order fixes the family number, so the flower button at index 3 stores "shape_4".
     */
    int[] shapeButtons = {R.id.btn_heart, R.id.btn_circle, R.id.btn_shield, R.id.btn_flower, R.id.btn_star, R.id.btn_geo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        for (int id : shapeButtons) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_privacy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
            return;
        }
        for (int i = 0; i < shapeButtons.length; i++) {
            if (shapeButtons[i] == view.getId()) {
                // An id with no entry leaves the previous family in place, yet the list still
                // opens below.
                Utils.selectedShape = "shape_" + (i + 1);
            }
        }
        startActivity(new Intent(this, ShapeListActivity.class));
    }
}
