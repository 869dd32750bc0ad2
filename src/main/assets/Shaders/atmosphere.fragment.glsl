precision mediump float;

uniform vec3 u_Light;
uniform vec3 u_Cam;

varying vec3 v_worldPosition;
varying vec3 v_normal;

void main() {
    vec3 n = normalize(v_normal);
    vec3 toCamera = normalize(u_Cam - v_worldPosition);
    vec3 toLight = normalize(u_Light - v_worldPosition);
    // strongest where the shell is seen edge-on, and on the lit side
    float rim = pow(1.0 - abs(dot(n, toCamera)), 3.0);
    float lit = smoothstep(-0.4, 0.6, dot(n, toLight));
    gl_FragColor = vec4(vec3(0.3, 0.6, 1.0) * rim * lit, 1.0);
}
