/*
 * Orbits a camera around the world origin from touch gestures and the accelerometer. touchDown
 * fixes the rotation axes from the current orientation. pan stores rotation speeds, and update
 * spends them, decaying each by 15% per call. update also smooths the accelerometer and aims the
 * view slightly off the origin by that tilt. zoom moves the camera along its view direction within
 * distance bounds and saves the distance to the "prefs2" preferences. update must run once per
 * frame for gestures to take effect, since it is the only place the camera is rotated and its
 * matrices recomputed.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraController implements GestureDetector.GestureListener{
    public Camera camera;
    public boolean x_rotation = true;
    public boolean y_rotation = true;
    public boolean use_accelerometer = true;
    public boolean use_zoom = true;
    public float accelerometer_sens = 1;
    public float accelerometer_range = 2;
    public float rotation_sens = 1;
    public boolean accelerometer_inverse = false;
    /**
     * Axes are captured once in touchDown and stay fixed for the whole drag, even as the camera
     * turns.
     */
    Vector3 axisX = new Vector3();
    Vector3 axisY = new Vector3();
    /**
     * Pending rotation amounts for each axis, which update decays toward zero.
     */
    float rX = 0;
    float rY = 0;
    /**
     * Smoothed accelerometer tilt values used for the lookAt offset.
     */
    float aX = 0;
    float aY = 0;
    Vector3 translate = new Vector3();
    /**
     * Previous pinch distance; pinchStop resets it to 0.
     */
    float initialDistance = 0;
    public CameraController(Camera camera){
        this.camera = camera;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if(x_rotation  || y_rotation){
        Vector3 crs = new Vector3(-camera.direction.x,-camera.direction.y,-camera.direction.z);
        axisX = new Vector3(-camera.up.x,-camera.up.y,-camera.up.z);
        // crs() changes crs in place and returns it, giving -direction × up, the camera's left
        // vector.
        axisY = crs.crs(camera.up);
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        translate = Vector3.Zero;

        if(x_rotation  || y_rotation){
            // A delta of 0.2 or less leaves the previous speed as it is; a delta of 10 sets rX to
            // 5, replacing it rather than adding.
            if(Math.abs(deltaX) > 0.2f) {
                rX = deltaX*0.5f;
            }

            if(Math.abs(deltaY) > 0.2f){
                rY = deltaY*0.5f;
            }
        }
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {

        if(use_zoom){
            // Distance from the origin, measured before this event moves the camera; that pre-move
            // value is what gets saved.
            float dist = VectorUtils.Distance(camera.position,new Vector3(0,0,0));
            // The previous distance comes from the field, not the parameter. On each pinch's first
            // event it is 0, because pinchStop clears it, so ratio is 0. For example, 200 then 220
            // gives 200/220*0.025 ≈ 0.023 units.
            float ratio = Math.abs(this.initialDistance/distance*0.025f);
            // Spreading the fingers moves forward only while farther than 2.5 units; pinching
            // moves back only while nearer than 5, so each step can overshoot a bound by at most
            // one ratio.
            if (distance - this.initialDistance > 0) {
                if(dist > 2.5f)
                    camera.translate(new Vector3(ratio*camera.direction.x,ratio*camera.direction.y,ratio*camera.direction.z));
            } else {
                if(dist < 5)
                    camera.translate(new Vector3(-ratio*camera.direction.x,-ratio*camera.direction.y,-ratio*camera.direction.z));
            }
            Preferences prefs = Gdx.app.getPreferences("prefs2");
            prefs.putFloat("zoom_val",dist);
            // Preferences are written on every zoom event, not only when the pinch ends.
            prefs.flush();
            this.initialDistance = distance;
        }


        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        initialDistance = 0;
    }

    public void update(){



        if(use_accelerometer){
            // With default settings each call moves aX 2.5% toward reading*0.05; a reading of 9.8
            // gives a target of 0.49.
            aX = lerp(aX,Gdx.input.getAccelerometerX()*(accelerometer_range*0.025f),accelerometer_sens*0.025f);
            aY = lerp(aY,Gdx.input.getAccelerometerY()*(accelerometer_range*0.025f),accelerometer_sens*0.025f);
        }else{
            aX = 0;
            aY = 0;
        }


        if(x_rotation){
            // The value shrinks by 15% before it is applied, so rX = 5 rotates 4.25, then 3.6125,
            // and so on.
            if(Math.abs(rX) > 0){
                rX = lerp(rX,0,0.15f);

                camera.rotateAround(new Vector3(0,0,0),axisX,rX*rotation_sens);
            }
        }

        if(y_rotation){
            if(Math.abs(rY) > 0){
                rY = lerp(rY,0,0.15f);

                camera.rotateAround(new Vector3(0,0,0),axisY,rY*rotation_sens);
            }

        }

        if(use_accelerometer) {
            // tilt the view direction along the camera's screen axes
            Vector3 crs = new Vector3(-camera.direction.x,-camera.direction.y,-camera.direction.z);
            Vector3 axX = new Vector3(-camera.up.x,-camera.up.y,-camera.up.z);
            Vector3 axY = crs.crs(camera.up);
            Vector3 pos;
            if(accelerometer_inverse){
                pos = new Vector3(aY*-axX.x,aY*-axX.y,aY*-axX.z);
                Vector3 v2 = new Vector3(aX*-axY.x,aX*-axY.y,aX*-axY.z);
                pos.add(v2);
            }else{
                pos = new Vector3(aY*axX.x,aY*axX.y,aY*axX.z);
                Vector3 v2 = new Vector3(aX*axY.x,aX*axY.y,aX*axY.z);
                pos.add(v2);
            }


            // The camera aims at a point offset from the origin by aY along -up and aX along left;
            // with both zero it looks straight at the origin.
            camera.lookAt(pos.x, pos.y, pos.z);
        }

        // Recomputes the matrices after the rotations, the lookAt and any zoom translation.
        camera.update();
    }

    /**
     * alpha 0 returns point1 and alpha 1 returns point2.
     */
    float lerp(float point1, float point2, float alpha){
        return point1 + alpha * (point2 - point1);
    }
}
