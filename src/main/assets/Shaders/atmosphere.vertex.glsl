attribute vec3 a_position;
attribute vec3 a_normal;

uniform mat4 u_worldTrans;
uniform mat4 u_projViewTrans;

varying vec3 v_worldPosition;
varying vec3 v_normal;

void main() {
    vec4 world = u_worldTrans * vec4(a_position, 1.0);
    v_worldPosition = world.xyz;
    v_normal = (u_worldTrans * vec4(a_normal, 0.0)).xyz;
    gl_Position = u_projViewTrans * world;
}
